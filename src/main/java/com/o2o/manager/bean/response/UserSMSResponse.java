/*
 * Reply to the SMS of a phone rebinding: the flag and msg of Status.
 */
package com.o2o.manager.bean.response;

import com.o2o.manager.bean.Status;

public class UserSMSResponse extends Status {
}
