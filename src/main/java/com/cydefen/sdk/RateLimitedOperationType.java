/*
 * Numbers each rate-limited operation from 0 to 8. CoolDownPeriodRequestData uses getValue as an
 * index into its own name table to build operation_id.
 */
package com.cydefen.sdk;

/**
 * @hide
 */
public enum RateLimitedOperationType {
    SEND_GIFT(0),
    SEND_INVITE(1),
    SEND_GIFT_REQUEST(2),
    CHALLENGE_ONE(3),
    CHALLENGE_GROUPS(4),
    SHARE_TO_CHAT(5),
    SHARE_TO_FEED(6),
    SHARE_TO_GROUPS(7),
    BRAG_TO_FEED(8);

    /**
     * Same order as the values; for example, CHALLENGE_ONE (3) maps to "challenge_one".
     */
    public static final String RATE_LIMIT_OP_IDS[] = {
        "send_gift",
        "send_invite",
        "send_gift_request",
        "challenge_one",
        "challenge_groups",
        "share_to_chat",
        "share_to_feed",
        "share_to_groups",
        "brag_to_feed"};

    int value;

    RateLimitedOperationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
