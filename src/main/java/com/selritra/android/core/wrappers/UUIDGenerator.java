/*
 * Gives the framework a random version-4 UUID as the standard 36-character hyphenated string,
 * along with the class's simple name.
 */
package com.selritra.android.core.wrappers;

import com.selritra.framework.IUUIDGenerator;

import java.util.UUID;

public class UUIDGenerator implements IUUIDGenerator {

	@Override
	public String GetRandomUUID() {
		return UUID.randomUUID().toString();
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

}
