/*
 * Represents the outcome codes a ServiceResult can carry, each a singleton with a name and an int
 * shared with native code. Constants are built in declaration order during class initialization,
 * then collected in an array. swigToEnum searches that array when ServiceResult.code turns the
 * native int back into an object. Comparing instances by reference works because swigToEnum only
 * ever returns these singletons.
 */
package calvozo.services.data_structures;

public final class ServiceResultCode {
    /**
     * Only this constant takes its value from native code; its constructor also seeds swigNext so
     * the following constants continue from it.
     */
    public final static ServiceResultCode kServiceResultCodeSuccess = new ServiceResultCode("kServiceResultCodeSuccess", data_structuresJNI.kServiceResultCodeSuccess_get());
    /**
     * Gets the success value plus one, and each later constant gets one more; with a native value
     * of 0, kServiceResultCodeInvalidArguments ends at 17.
     */
    public final static ServiceResultCode kServiceResultCodeUnknownError = new ServiceResultCode("kServiceResultCodeUnknownError");
    public final static ServiceResultCode kServiceResultCodeInternalError = new ServiceResultCode("kServiceResultCodeInternalError");
    public final static ServiceResultCode kServiceResultCodeNotInitialized = new ServiceResultCode("kServiceResultCodeNotInitialized");
    public final static ServiceResultCode kServiceResultCodeNotRunning = new ServiceResultCode("kServiceResultCodeNotRunning");
    public final static ServiceResultCode kServiceResultCodeShuttingDown = new ServiceResultCode("kServiceResultCodeShuttingDown");
    public final static ServiceResultCode kServiceResultCodeAccessDenied = new ServiceResultCode("kServiceResultCodeAccessDenied");
    public final static ServiceResultCode kServiceResultCodeNotAuthenticated = new ServiceResultCode("kServiceResultCodeNotAuthenticated");
    public final static ServiceResultCode kServiceResultCodeAuthenticationNotValid = new ServiceResultCode("kServiceResultCodeAuthenticationNotValid");
    public final static ServiceResultCode kServiceResultCodeAuthenticationRevoked = new ServiceResultCode("kServiceResultCodeAuthenticationRevoked");
    public final static ServiceResultCode kServiceResultCodeNotProvisioned = new ServiceResultCode("kServiceResultCodeNotProvisioned");
    public final static ServiceResultCode kServiceResultCodeIncorrectProvisioning = new ServiceResultCode("kServiceResultCodeIncorrectProvisioning");
    public final static ServiceResultCode kServiceResultCodeTangoNotInstalled = new ServiceResultCode("kServiceResultCodeTangoNotInstalled");
    public final static ServiceResultCode kServiceResultCodeTangoAccountNotValidated = new ServiceResultCode("kServiceResultCodeTangoAccountNotValidated");
    public final static ServiceResultCode kServiceResultCodeNetworkNotAvailable = new ServiceResultCode("kServiceResultCodeNetworkNotAvailable");
    public final static ServiceResultCode kServiceResultCodeNetworkTimedOut = new ServiceResultCode("kServiceResultCodeNetworkTimedOut");
    public final static ServiceResultCode kServiceResultCodeMalformedInput = new ServiceResultCode("kServiceResultCodeMalformedInput");
    public final static ServiceResultCode kServiceResultCodeInvalidArguments = new ServiceResultCode("kServiceResultCodeInvalidArguments");

    public final int swigValue() {
        return swigValue;
    }

    @Override
    public String toString() {
        return swigName;
    }

    public static ServiceResultCode swigToEnum(int swigValue) {
        // The array index equals the value only if the values start at 0 with no gaps; the bounds
        // checks keep a negative or large value from throwing ArrayIndexOutOfBoundsException
        // before the scan.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        // An unknown int fails with an exception rather than returning null, so callers such as
        // ServiceResult.code throw IllegalArgumentException.
        throw new IllegalArgumentException("No enum " + ServiceResultCode.class + " with value " + swigValue);
    }

    private ServiceResultCode(String swigName) {
        this.swigName = swigName;
        // Depends on static initialization order: swigNext holds the value set by the previous
        // constant's constructor.
        this.swigValue = swigNext++;
    }

    private ServiceResultCode(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue+1;
    }

    private ServiceResultCode(String swigName, ServiceResultCode swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue+1;
    }

    /**
     * Must stay declared after the constants: static initializers run in textual order, so an
     * earlier declaration would fill the array with nulls.
     */
    private static ServiceResultCode[] swigValues = { kServiceResultCodeSuccess, kServiceResultCodeUnknownError, kServiceResultCodeInternalError, kServiceResultCodeNotInitialized, kServiceResultCodeNotRunning, kServiceResultCodeShuttingDown, kServiceResultCodeAccessDenied, kServiceResultCodeNotAuthenticated, kServiceResultCodeAuthenticationNotValid, kServiceResultCodeAuthenticationRevoked, kServiceResultCodeNotProvisioned, kServiceResultCodeIncorrectProvisioning, kServiceResultCodeTangoNotInstalled, kServiceResultCodeTangoAccountNotValidated, kServiceResultCodeNetworkNotAvailable, kServiceResultCodeNetworkTimedOut, kServiceResultCodeMalformedInput, kServiceResultCodeInvalidArguments };
    /**
     * Its initializer runs after all constants are built and only resets the counter; every value
     * was already assigned by then.
     */
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
}
