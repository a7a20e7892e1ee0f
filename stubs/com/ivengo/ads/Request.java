// Stand-in for the Ivengo ad SDK, which is not served here.
package com.ivengo.ads;

public class Request {
}
