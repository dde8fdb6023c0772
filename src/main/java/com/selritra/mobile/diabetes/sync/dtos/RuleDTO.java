/*
 * Represents one rule with value semantics: its int fields plus the Attribute and Value strings
 * define identity for equals and hashCode, and clone copies exactly those fields. DeepCloneEntity
 * and CompareEntity adapt clone and equals to the Entity-based API, wrapping a
 * CloneNotSupportedException in a DomainException. CRUDOperation is left out of all three, so
 * rules that differ only in it compare equal, and a clone always carries the default "U".
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class RuleDTO extends DataObject implements Cloneable {
	public static final String EVENT_ID = "RuleDTO";
	public static final String TAG = "RuleDTO";

	private static final long serialVersionUID = ObjectStreamClass.lookup(RuleDTO.class).getSerialVersionUID();
	/**
	 * The prefixes match RuleType, LogicalOperation, AttributeType and ComparisonType, but nothing
	 * in this class checks a field against these values.
	 */
	public static final int RULE_TYPE_VALUE = 1;
	public static final int RULE_TYPE_LOGICAL = 2;

	public static final int LOGICAL_OPERATION_AND = 1;
	public static final int LOGICAL_OPERATION_OR = 2;

	public static final int ATTRIBUTE_TYPE_INTEGER = 1;
	public static final int ATTRIBUTE_TYPE_DOUBLE = 2;
	public static final int ATTRIBUTE_TYPE_STRING = 3;

	public static final int COMPARISON_TYPE_EQUAL = 1;
	public static final int COMPARISON_TYPE_GREATER_THAN = 2;

	public int RuleId;
	public int RuleType;
	public int LogicalOperation;
	public int LeftRuleId;
	public int RightRuleId;
	public int ComparisonType;
	public String Attribute;
	public String Value;
	public int AttributeType;
	public String CRUDOperation = "U";

	/**
	 * @return {@link RuleDTO}
	 * 
	 * @throws CloneNotSupportedException
	 */
	@Override
	public RuleDTO clone() throws CloneNotSupportedException {
		// Built with the constructor rather than super.clone(), so the copy is a plain RuleDTO
		// even when called on a subclass. The two Strings are shared, which is enough because Java
		// strings are immutable.
		final RuleDTO retValue = new RuleDTO();
		retValue.RuleId = RuleId;
		retValue.RuleType = RuleType;
		retValue.LogicalOperation = LogicalOperation;
		retValue.LeftRuleId = LeftRuleId;
		retValue.RightRuleId = RightRuleId;
		retValue.ComparisonType = ComparisonType;
		retValue.Attribute = Attribute;
		retValue.Value = Value;
		retValue.AttributeType = AttributeType;
		return retValue;
	}

	/**
	 * @return {@link Integer}
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + RuleId;
		result = prime * result + RuleType;
		result = prime * result + LogicalOperation;
		result = prime * result + LeftRuleId;
		result = prime * result + RightRuleId;
		result = prime * result + ComparisonType;
		// Null strings contribute 0, and the multiply-add chain wraps silently on int overflow.
		// The fields fed in are exactly those that equals compares, so equal rules hash alike.
		result = prime * result + (Attribute == null ? 0 : Attribute.hashCode());
		result = prime * result + (Value == null ? 0 : Value.hashCode());
		result = prime * result + AttributeType;
		return result;
	}

	/**
	 * @return {@link Boolean}
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact class, so a subclass instance never equals a RuleDTO even with
		// identical fields, and equals stays symmetric.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final RuleDTO other = (RuleDTO) obj;
		if (RuleId != other.RuleId) {
			return false;
		}
		if (RuleType != other.RuleType) {
			return false;
		}
		if (LogicalOperation != other.LogicalOperation) {
			return false;
		}
		if (LeftRuleId != other.LeftRuleId) {
			return false;
		}
		if (RightRuleId != other.RightRuleId) {
			return false;
		}
		if (ComparisonType != other.ComparisonType) {
			return false;
		}
		if (Attribute == null) {
			if (other.Attribute != null) {
				return false;
			}
		} else if (!Attribute.equals(other.Attribute)) {
			return false;
		}
		if (Value == null) {
			if (other.Value != null) {
				return false;
			}
		} else if (!Value.equals(other.Value)) {
			return false;
		}
		if (AttributeType != other.AttributeType) {
			return false;
		}
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity returnValue = null;
		try {
			returnValue = clone();
		} catch (final CloneNotSupportedException e) {
			final DomainException domainException = new DomainException();
			// initCause keeps the original CloneNotSupportedException reachable through
			// getCause().
			domainException.initCause(e);
			throw domainException;
		}
		return returnValue;
	}

	@Override
	public boolean CompareEntity(final Entity entity) {
		// Passes the Entity straight to equals, so null or any entity that is not exactly a
		// RuleDTO yields false.
		return equals(entity);
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
