/*
 * Models a fixed set of event codes as singleton objects, each pairing a name with an int that
 * matches the native side. The first constant reads its value from the native library during class
 * initialization, and every later constant takes the next integer, so loading this class needs
 * that library. swigToEnum maps an int from native code back to the shared instance, and toString
 * gives the constant's name.
 */
package calvozo.services.data_structures;

public final class ServiceEventCode {
    public final static ServiceEventCode kServiceEventCodeUnknown = new ServiceEventCode("kServiceEventCodeUnknown", data_structuresJNI.kServiceEventCodeUnknown_get());
    public final static ServiceEventCode kServiceEventCodeLegacyEvent = new ServiceEventCode("kServiceEventCodeLegacyEvent");
    public final static ServiceEventCode kServiceEventCodeAuthenticated = new ServiceEventCode("kServiceEventCodeAuthenticated");
    public final static ServiceEventCode kServiceEventCodeAuthenticationRevoked = new ServiceEventCode("kServiceEventCodeAuthenticationRevoked");
    public final static ServiceEventCode kServiceEventCodeContactsUpdated = new ServiceEventCode("kServiceEventCodeContactsUpdated");
    public final static ServiceEventCode kServiceEventMax = new ServiceEventCode("kServiceEventMax");

    public final int swigValue() {
        return swigValue;
    }

    @Override
    public String toString() {
        return swigName;
    }

    public static ServiceEventCode swigToEnum(int swigValue) {
        // Fast path: when the values run from 0 with no gaps, a value is also its array index; if
        // the native getter returned 0, swigToEnum(2) returns kServiceEventCodeAuthenticated
        // directly.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        // Reached when no constant holds the value, e.g. -1 or 6 when the values run from 0 to 5.
        throw new IllegalArgumentException("No enum " + ServiceEventCode.class + " with value " + swigValue);
    }

    private ServiceEventCode(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    private ServiceEventCode(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue+1;
    }

    private ServiceEventCode(String swigName, ServiceEventCode swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue+1;
    }

    private static ServiceEventCode[] swigValues = { kServiceEventCodeUnknown, kServiceEventCodeLegacyEvent, kServiceEventCodeAuthenticated, kServiceEventCodeAuthenticationRevoked, kServiceEventCodeContactsUpdated, kServiceEventMax };
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
}
