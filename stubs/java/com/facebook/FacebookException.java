// Stand-in for the Facebook core SDK (sign-in and sharing service): its exception type.
package com.facebook;

public class FacebookException extends RuntimeException {
}
