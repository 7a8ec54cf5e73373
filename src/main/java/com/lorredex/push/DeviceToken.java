/*
 * Wraps a token for the event bus; the token is fixed at construction, while the provider stays
 * null until setProvider names it.
 */
package com.lorredex.push;

/**
 * Posted on the event bus when the messaging host gives a new token.
 */
public class DeviceToken
{
    private final String token;
    private String provider;

    public DeviceToken(String token)
    {
        this.token = token;
    }

    public String getToken()
    {
        return token;
    }

    public String getProvider()
    {
        return provider;
    }

    public void setProvider(String provider)
    {
        this.provider = provider;
    }
}
