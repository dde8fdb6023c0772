/*
 * Field-less DomainObjectNotFoundException subtype; GetMessage returns the parent's unset field,
 * so null.
 */
package com.selritra.framework.exceptions;

public class ListenersNotFoundException extends DomainObjectNotFoundException
{

}
