/*
 * Exception type that adds no members and inherits all of its behavior from its superclass q.
 */
package com.soldanor.mpndb;

import com.soldanor.init.q;

public class StoreException extends q{
	
}
