/*
 * Pairs an operation type with its resource ID; CoolDownPeriodRequestData serializes each one as
 * an operation_id/resource_id object.
 */
package com.cydefen.sdk;

/**
 * @hide
 */
public class RateLimitedResource {

    public RateLimitedOperationType operationType;
    public String resourceId;

    public RateLimitedResource(final RateLimitedOperationType operationType, final String resourceId) {
        this.operationType = operationType;
        this.resourceId = resourceId;
    }
}
