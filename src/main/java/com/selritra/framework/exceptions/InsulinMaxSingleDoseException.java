/*
 * Empty DomainException subtype; GetMessage on it always yields null.
 */
package com.selritra.framework.exceptions;

public class InsulinMaxSingleDoseException extends DomainException
{
}
