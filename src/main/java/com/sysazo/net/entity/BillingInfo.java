package com.sysazo.net.entity;

import java.io.Serializable;

/**
 * プレミアム会員のプロフィール. The app reads no field of it.
 */
public class BillingInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
