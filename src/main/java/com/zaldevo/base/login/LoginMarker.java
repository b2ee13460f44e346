/*
 * Declares no methods; LoginHandler keeps a field of this type, initially null.
 */
package com.zaldevo.base.login;

public interface LoginMarker {
}
