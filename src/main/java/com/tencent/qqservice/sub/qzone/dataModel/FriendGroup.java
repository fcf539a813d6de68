/*
 * Holds a friend group's id, name and raw friend list. Field defaults (id -1, empty name, null
 * list) apply first. The Group constructor then copies id and name and starts an empty list, but a
 * null Group keeps every default.
 */
package com.tencent.qqservice.sub.qzone.dataModel;

import cannon.Group;

import java.util.ArrayList;

public class FriendGroup {

	public FriendGroup() {

	};

	public FriendGroup(int id, String name, ArrayList friends) {
		this.id = id;
		this.name = name;
		this.friends = friends;
	}

	public FriendGroup(Group groupData) {
		if (groupData != null) {
			id = groupData.groupId;
			name = groupData.groupName;
			friends = new ArrayList();
		}

	}

	public int id = -1;
	public String name = "";
	public ArrayList friends;

}
