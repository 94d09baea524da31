/*
 * Holds the three service status codes as singletons pairing a name with a native int, created in
 * order during class initialization. The first value comes from the native library, and swigToEnum
 * turns an int back into the matching instance or throws IllegalArgumentException.
 */
package calvozo.services.data_structures;

public final class ServiceStatusCode {
    public final static ServiceStatusCode kServiceStatusCodeWaiting = new ServiceStatusCode("kServiceStatusCodeWaiting", data_structuresJNI.kServiceStatusCodeWaiting_get());
    /**
     * Takes the waiting value plus one, and the next constant takes one more, so with a native
     * value of 0 the status codes are 0, 1 and 2.
     */
    public final static ServiceStatusCode kServiceStatusCodeRunning = new ServiceStatusCode("kServiceStatusCodeRunning");
    public final static ServiceStatusCode kServiceStatusCodeShuttingDown = new ServiceStatusCode("kServiceStatusCodeShuttingDown");

    public final int swigValue() {
        return swigValue;
    }

    @Override
    public String toString() {
        return swigName;
    }

    public static ServiceStatusCode swigToEnum(int swigValue) {
        // For values running from 0 with no gaps this indexes directly; otherwise the loop below
        // scans all three.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + ServiceStatusCode.class + " with value " + swigValue);
    }

    private ServiceStatusCode(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    private ServiceStatusCode(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue+1;
    }

    private ServiceStatusCode(String swigName, ServiceStatusCode swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue+1;
    }

    private static ServiceStatusCode[] swigValues = { kServiceStatusCodeWaiting, kServiceStatusCodeRunning, kServiceStatusCodeShuttingDown };
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
}
