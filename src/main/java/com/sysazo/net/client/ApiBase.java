/*
 * Empty abstract base type with no members; RetrofitFactory extends it.
 */
package com.sysazo.net.client;

abstract class ApiBase {
}
