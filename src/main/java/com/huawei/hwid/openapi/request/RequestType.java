/*
 * Names the three body formats a request reports through getType.
 */
package com.huawei.hwid.openapi.request;

public enum RequestType
{
	XMLType, URLType,JSONType
}
