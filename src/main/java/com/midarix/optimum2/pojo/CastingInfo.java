/*
 * Three string fields with plain accessors and no checks, each null until set; the fixed
 * serialVersionUID stops Java serialization from deriving one from the class shape.
 */
package com.midarix.optimum2.pojo;

import java.io.Serializable;

/**
 * POJO class holding one CASTING element of the event details reply.
 */
public class CastingInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String firstName;
	private String lastName;
	private String role;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
}
