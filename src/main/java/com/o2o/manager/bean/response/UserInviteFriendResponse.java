/*
 * Reply to a friend or bind request: the code, message and errorMsg of CommonResponse.
 */
package com.o2o.manager.bean.response;

public class UserInviteFriendResponse extends CommonResponse {
}
