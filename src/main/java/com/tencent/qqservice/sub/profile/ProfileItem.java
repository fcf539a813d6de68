/*
 * Adds kind, id, name and flags fields to ProfileBase without overriding any of its methods.
 */
package com.tencent.qqservice.sub.profile;

class ProfileItem extends ProfileBase {

	byte kind;
	int id;
	String name;
	short flags;
}
