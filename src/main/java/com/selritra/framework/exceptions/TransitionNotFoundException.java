package com.selritra.framework.exceptions;

/**
 * Marker DomainException subtype with no fields or message.
 */
public class TransitionNotFoundException extends DomainException
{

}
