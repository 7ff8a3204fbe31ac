package com.netease.nim.uikit.support.permission.annotation;

// Stand-in for the NIM uikit annotation OnMPermissionNeverAskAgain: marks the method MPermission calls
// for that request code.

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMPermissionNeverAskAgain {
    int value();
}
