/*
 * Supplies default behaviour: findValue gives null, readFrom consumes nothing from the stream, and
 * getCode gives 0.
 */
package com.tencent.qqservice.sub.profile;

import java.io.DataInputStream;
import java.io.IOException;

class ProfileBase {

	short version = 0;

	public String findValue(String key){
		return null;
	}

	public void readFrom(DataInputStream dis) throws IOException {

	}

	public short getCode(){
		return 0;
	}
}
