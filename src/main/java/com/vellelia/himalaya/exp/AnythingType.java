/*
 * Type tags stored in Anything.dataType; implementing classes use the names unqualified.
 */
package com.vellelia.himalaya.exp;

interface AnythingType {
	int TYPE_UNKNOWN = 0;
	int TYPE_INT = 1;
	int TYPE_BIGDECIMAL = 3;
	int TYPE_BOOLEAN = 4;
	int TYPE_DATE = 5;
	int TYPE_TIME = 6;
	int TYPE_TIMESTAMP = 7;
	int TYPE_STRING = 8;
	int TYPE_OBJECT = 9;
}
