/*
 * ClsGetData whose failed requests return a connection-check message instead of empty text.
 */
package com.cybetra.VHSchoolApp;

public class RegisterUserClass extends ClsGetData {
    { failure = "Please Check Your Internet Connection"; }
}
