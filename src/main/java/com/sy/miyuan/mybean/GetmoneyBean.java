package com.sy.miyuan.mybean;

/**
 * Cash-out answer. The caller reads nothing from it.
 */
public class GetmoneyBean {

}
