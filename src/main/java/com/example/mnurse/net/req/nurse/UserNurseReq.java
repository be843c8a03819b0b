/*
 * Request type that adds no members, so it carries only what MBaseReq provides.
 */
package com.example.mnurse.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class UserNurseReq extends MBaseReq {
}
