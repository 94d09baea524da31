package com.cydefen.sdk;

/**
 * Request error codes for callback function.
 */
public enum ErrorCode {
    /**
     * Request successful. The requested action has been attempted and it has succeeded without error.
     */
    CALVOZO_SUCCESS(0),

    /**
     * Request ongoing. The requested action has been attempted and the request is
     * being processed to send it to the recipient(s).
     */
    CALVOZO_MESSAGE_SEND_PROGRESS(1),

    /**
     * @hide
     */
    CALVOZO_NO_SESSION(2),

    /**
     * @hide
     */
    CALVOZO_INVALID_APP_ID(3),

    /**
     * @hide
     */
    CALVOZO_INVALID_SECRET(4),

    /**
     * @hide
     */
    CALVOZO_SRV_ERROR(5),

    /**
     * @hide
     */
    CALVOZO_SRV_INVALID_JSON(6),

    /**
     * @hide
     */
    CALVOZO_SRV_NO_TOKEN(7),

    /**
     * @hide
     */
    CALVOZO_SRV_NO_CALLBACK_SCHEME(8),

    /**
     * Request denied. It is likely if the user has actively denied the processing of this request.
     */
    CALVOZO_USER_DENIAL(9),

    /**
     * Wrong operation, or state.
     */
    CALVOZO_WRONG_STATE(10),

    /**
     * @hide
     */
    CALVOZO_INVALID_TOKEN_FORMAT(11),

    /**
     * @hide
     */
    CALVOZO_SRV_CANT_CONNECT(12),

    /**
     * Tango App is either not installed or is misconfigured.
     */
    CALVOZO_TANGO_APP_NOT_INSTALLED(13),

    /**
     * @hide
     */
    CALVOZO_TANGO_APP_NO_SDK_SUPPORT(14),

    /**
     * @hide
     */
    CALVOZO_CANT_SEND_REQUEST_TO_TANGO(15),

    /**
     * @hide
     */
    CALVOZO_TANGO_AUTH_TIMEOUT(16),

    /**
     * The user's device has not been validated.
     */
    CALVOZO_TANGO_DEVICE_NOT_VALIDATED(17),

    /**
     * @hide
     */
    CALVOZO_ADDRESS_BOOK_NOT_READY(18),

    /**
     * The send request was cancelled by the user.
     */
    CALVOZO_MESSAGE_SEND_CANCELLED(19),

    /**
     * A system error is preventing the message from being sent at the moment. Try again later.
     */
    CALVOZO_MESSAGE_SEND_ERROR(20),

    /**
     * Fatal. Tango is stopping processing requests.
     */
    CALVOZO_SHUTTING_DOWN(21),

    /**
     * Fatal. Internal error from which it is highly unlikely to recover.
     */
    CALVOZO_INTERNAL_ERROR(22),

    /**
     * @hide
     */
    CALVOZO_SYNC_TIMEOUT(23),

    /**
     * @hide
     */
    CALVOZO_WRAPPER_INVALID_JSON(24),

    /**
     * @hide
     */
    CALVOZO_ADDRESS_BOOK_ACCESS_DENIED(25),

    /**
     * @hide
     */
    CALVOZO_ADDRESS_BOOK_SAVE_DENIED(26),

    /**
     * @hide
     */
    CALVOZO_ADDRESS_BOOK_TIMEOUT(27),

    /**
     * @hide
     */
    CALVOZO_ADDRESS_BOOK_BUSY(28),

    /**
     * Response timeout for a check of validity of in-app purchase.
     */
    CALVOZO_PURCHASE_VALIDATION_TIMEOUT(29),

    /**
     * @hide
     */
    CALVOZO_PURCHASE_VALIDATION_BUSY(30),

    /**
     * Error response from a check of validity of in-app purchase.
     */
    CALVOZO_PURCHASE_VALIDATION_ERROR(31),

    /**
     * Request denied. It is likely if the user has cancelled the processing of this request.
     */
    CALVOZO_TANGO_AUTH_CANCELLED(32),

    /**
     * @hide
     */
    CALVOZO_OPERATION_NOT_ALLOWED(33),

    /**
     * @hide
     */
    CALVOZO_OPERATION_VALIDATION_FAILED(34),

    /**
     * @hide
     */
    CALVOZO_INVALID_REQUEST(35),

    /**
     * @hide
     */
    CALVOZO_REQUEST_IN_PROGRESS(36),

    /**
     * @hide
     */
    CALVOZO_UPLOAD_FAILED(37),

    /**
     * @hide
     */
    CALVOZO_SRV_TIMEOUT(38),

    /**
     * @hide
     */
    CALVOZO_MIGRATION_CONFLICT(39);

    /**
     * Explicit numeric code, currently equal to the ordinal (0 to 39). Because of this field,
     * reordering the constants does not change any code's number.
     */
    private final int value;

    /**
     * Each constant passes its own number, so new codes need a number that is not already used.
     */
    ErrorCode(int value) {
        this.value = value;
    }

    /**
     * For example, CALVOZO_USER_DENIAL gives 9 and CALVOZO_MIGRATION_CONFLICT gives 39.
     */
    public int getValue() {
        return value;
    }
}
