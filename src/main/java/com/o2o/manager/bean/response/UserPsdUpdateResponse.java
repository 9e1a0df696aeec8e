/*
 * Reply to the phone check of the profile: the flag and msg of Status.
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.bean.Status;

public class UserPsdUpdateResponse extends Status {
}
