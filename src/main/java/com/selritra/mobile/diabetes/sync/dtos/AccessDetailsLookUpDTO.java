/*
 * Holds service credentials, endpoint URLs and numeric settings as a data object with event ID
 * AccessDetailsLookUpDTO, and gives them value semantics. The same 28 payload fields appear in
 * three places: clone copies them into a new instance, hashCode folds them into one number, and
 * equals compares them one by one. CompareEntity and DeepCloneEntity go through equals and clone.
 * A field added to the class must therefore be added to all three methods, or a clone will not
 * compare equal to its source.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class AccessDetailsLookUpDTO extends DataObject implements Cloneable {
    private static final long serialVersionUID = ObjectStreamClass.lookup(AccessDetailsLookUpDTO.class).getSerialVersionUID();
    public static final String TAG = "AccessDetailsLookUpDTO";
    public static final String EVENT_ID = "AccessDetailsLookUpDTO";
    /**
     * These name the values for ApplogicEnableAttachment. The field is a plain int, so nothing
     * limits it to these two values, and a new instance starts at 0.
     */
    public static final int APPLOGIC_ENABLE_ATTACHMENT_TRUE = 1;
    public static final int APPLOGIC_ENABLE_ATTACHMENT_FALSE = 2;

    /**
     * Left out of clone, hashCode and equals, so two instances that differ only here are equal,
     * and a clone always carries the default "U".
     */
    public String CRUDOperation = "U";
    /**
     * Like every string field below, this one is copied by clone and compared with null-safe
     * equality.
     */
    public String NutritionixAppId;
    public String NutritionixAppKey;
    public String MisfitAppKey;
    public String FitbitAppKey;
    public String FatSecretAppKey;
    public String FatSecretAppSecret;
    public String ApplogicApiKey;
    public String ApplogicApiUrl;
    public String ApplogicApiFileUrl;
    public String ApplogicApiMQTTUrl;
    public String ApplogicApiMQTTPort;
    public String CaloriemamaToken;
    public String CalorimamaUrl;
    /**
     * Meant to hold one of the APPLOGIC_ENABLE_ATTACHMENT constants. It is compared and hashed as
     * a raw int.
     */
    public int ApplogicEnableAttachment;

    /* Below fields used for Belnovel */
    public String BelnovelOrganizationID;
    public String BelnovelUserID;
    public String BelnovelAccessToken;

    /* Below fields used for SmartyStreets */
    public String SmartyStreetAuthID;
    public String SmartyStreetAuthToken;
    public String ValidAddressURL;
    public String AutoAddressURL;
    public String ValidateZipCodeURL;
    /**
     * A plain int that is compared and hashed by value. No bound is enforced here.
     */
    public int AddressAutoCompleteMinCharacters;

    /* Below field used for the test strip starter kit */
    public String TestStripsStarterKitDuration;

    /* Below is used to specify shipment duration */
    public int TestStripOrderShipmentDurationInDays;

	/**
	 * Included in clone, hashCode and equals like the other string fields, and null is treated as
	 * a distinct value.
	 */
	public String ChatBotID;

	/**
	 * Gets the same null-safe handling as ChatBotID in all three value methods.
	 */
	public String SendBirdAPIKey;

	/* Community Forum*/
	public String CommunityForumURL;

    /**
     * Returns the runtime class's simple name, so a subclass reports its own name rather than this
     * one.
     */
    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    /**
     * A constant event ID that every instance returns, including subclasses, because it does not
     * depend on the runtime class.
     */
    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public AccessDetailsLookUpDTO clone() throws CloneNotSupportedException {
        // Builds a new instance with the constructor instead of Object.clone and copies each
        // payload field by reference. Strings are immutable, so the copy cannot be changed through
        // the original. CRUDOperation keeps its default.
        AccessDetailsLookUpDTO clone = new AccessDetailsLookUpDTO();
        // Assignment order need not match declaration order; what matters is that each of the 28
        // payload fields appears once.
        clone.NutritionixAppId = this.NutritionixAppId;
        clone.NutritionixAppKey = this.NutritionixAppKey;
        clone.MisfitAppKey = this.MisfitAppKey;
        clone.FitbitAppKey = this.FitbitAppKey;
        clone.FatSecretAppKey = this.FatSecretAppKey;
        clone.FatSecretAppSecret = this.FatSecretAppSecret;
        clone.CaloriemamaToken = this.CaloriemamaToken;
        clone.CalorimamaUrl = this.CalorimamaUrl;
        clone.ApplogicApiKey = this.ApplogicApiKey;
        clone.ApplogicApiUrl = this.ApplogicApiUrl;
        clone.ApplogicApiFileUrl = this.ApplogicApiFileUrl;
        clone.ApplogicApiMQTTUrl = this.ApplogicApiMQTTUrl;
        clone.ApplogicApiMQTTPort = this.ApplogicApiMQTTPort;
        // Int fields copy by value.
        clone.ApplogicEnableAttachment = this.ApplogicEnableAttachment;
        clone.BelnovelOrganizationID = this.BelnovelOrganizationID;
        clone.BelnovelUserID = this.BelnovelUserID;
        clone.BelnovelAccessToken = this.BelnovelAccessToken;
        clone.SmartyStreetAuthID = this.SmartyStreetAuthID;
        clone.SmartyStreetAuthToken = this.SmartyStreetAuthToken;
        clone.ValidAddressURL = this.ValidAddressURL;
        clone.AutoAddressURL = this.AutoAddressURL;
        clone.ValidateZipCodeURL = this.ValidateZipCodeURL;
        clone.AddressAutoCompleteMinCharacters = this.AddressAutoCompleteMinCharacters;
        clone.TestStripsStarterKitDuration = this.TestStripsStarterKitDuration;
        clone.TestStripOrderShipmentDurationInDays = this.TestStripOrderShipmentDurationInDays;
		clone.ChatBotID = this.ChatBotID;
		clone.SendBirdAPIKey = this.SendBirdAPIKey;
		clone.CommunityForumURL = this.CommunityForumURL;
        return clone;
    }

    /**
     * Returns the result of clone as an Entity. A CloneNotSupportedException is rethrown as a
     * DomainException whose cause is the original exception.
     */
    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            // Chaining the cause keeps the original stack trace available to whoever catches the
            // DomainException.
            DomainException ex = new DomainException();
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * Delegates to equals, so a null argument, or any object whose class is not exactly
     * AccessDetailsLookUpDTO, gives false.
     */
    @Override
    public boolean CompareEntity(Entity entity) {
        return this.equals(entity);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 fold over the same fields that equals compares, so equal
        // objects get equal hashes. Null strings add 0, and int fields add their value directly.
        // With every field null or 0, the result starts at 1, becomes 31 after the first field and
        // 961 after the second, and so on, wrapping on int overflow.
        final int prime = 31;
        int result = 1;
        // A null field contributes 0 at its step; equals still tells null apart from non-null
        // values.
        result = prime * result + ((NutritionixAppId == null) ? 0 : NutritionixAppId.hashCode());
        result = prime * result + ((NutritionixAppKey == null) ? 0 : NutritionixAppKey.hashCode());
        result = prime * result + ((MisfitAppKey == null) ? 0 : MisfitAppKey.hashCode());
        result = prime * result + ((FitbitAppKey == null) ? 0 : FitbitAppKey.hashCode());
        result = prime * result + ((FatSecretAppKey == null) ? 0 : FatSecretAppKey.hashCode());
        result = prime * result + ((FatSecretAppSecret == null) ? 0 : FatSecretAppSecret.hashCode());
        result = prime * result + ((CaloriemamaToken == null) ? 0 : CaloriemamaToken.hashCode());
        result = prime * result + ((CalorimamaUrl == null) ? 0 : CalorimamaUrl.hashCode());
        result = prime * result + ((ApplogicApiKey == null) ? 0 : ApplogicApiKey.hashCode());
        result = prime * result + ((ApplogicApiUrl == null) ? 0 : ApplogicApiUrl.hashCode());
        result = prime * result + ((ApplogicApiFileUrl == null) ? 0 : ApplogicApiFileUrl.hashCode());
        result = prime * result + ((ApplogicApiMQTTUrl == null) ? 0 : ApplogicApiMQTTUrl.hashCode());
        result = prime * result + ((ApplogicApiMQTTPort == null) ? 0 : ApplogicApiMQTTPort.hashCode());
        // A value of 1 versus 2 here changes the sum at this step by 1, and the remaining 14
        // multiplications by 31 then spread that difference.
        result = prime * result + ApplogicEnableAttachment;
        result = prime * result + ((BelnovelOrganizationID == null) ? 0 : BelnovelOrganizationID.hashCode());
        result = prime * result + ((BelnovelUserID == null) ? 0 : BelnovelUserID.hashCode());
        result = prime * result + ((BelnovelAccessToken == null) ? 0 : BelnovelAccessToken.hashCode());
        result = prime * result + ((SmartyStreetAuthID == null) ? 0 : SmartyStreetAuthID.hashCode());
        result = prime * result + ((SmartyStreetAuthToken == null) ? 0 : SmartyStreetAuthToken.hashCode());
        result = prime * result + ((ValidAddressURL == null) ? 0 : ValidAddressURL.hashCode());
        result = prime * result + ((AutoAddressURL == null) ? 0 : AutoAddressURL.hashCode());
        result = prime * result + ((ValidateZipCodeURL == null) ? 0 : ValidateZipCodeURL.hashCode());
        // Added as-is, so a negative value is mixed in like any other int.
        result = prime * result + AddressAutoCompleteMinCharacters;
        result = prime * result + ((TestStripsStarterKitDuration == null) ? 0 : TestStripsStarterKitDuration.hashCode());
        result = prime * result + TestStripOrderShipmentDurationInDays;
		result = prime * result + ((ChatBotID == null) ? 0 : ChatBotID.hashCode());
		result = prime * result + ((SendBirdAPIKey == null) ? 0 : SendBirdAPIKey.hashCode());
		result = prime * result + ((CommunityForumURL == null) ? 0 : CommunityForumURL.hashCode());
        // Field order changes the number produced but not correctness: reordering these lines
        // changes hash values, while equal objects still hash alike.
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // The same reference is equal without comparing any fields.
        if (this == obj) {
            return true;
        }
        // Null is never equal, which also makes CompareEntity(null) return false.
        if (obj == null) {
            return false;
        }
        // Uses an exact class match instead of instanceof, so a subclass instance is never equal
        // to this one.
        if (getClass() != obj.getClass()) {
            return false;
        }
        // The class check above guarantees that this cast succeeds.
        AccessDetailsLookUpDTO other = (AccessDetailsLookUpDTO) obj;
        // Every string field follows the same pattern: both null passes, one null fails, and
        // otherwise String.equals decides. For example, ChatBotID null on this side and "x" on the
        // other returns false, while both null moves on to the next field.
        if (NutritionixAppId == null) {
            if (other.NutritionixAppId != null) {
                return false;
            }
        } else if (!NutritionixAppId.equals(other.NutritionixAppId)) {
            return false;
        }
        if (NutritionixAppKey == null) {
            if (other.NutritionixAppKey != null) {
                return false;
            }
        } else if (!NutritionixAppKey.equals(other.NutritionixAppKey)) {
            return false;
        }
        if (MisfitAppKey == null) {
            if (other.MisfitAppKey != null) {
                return false;
            }
        } else if (!MisfitAppKey.equals(other.MisfitAppKey)) {
            return false;
        }
        if (FitbitAppKey == null) {
            if (other.FitbitAppKey != null) {
                return false;
            }
        } else if (!FitbitAppKey.equals(other.FitbitAppKey)) {
            return false;
        }
        if (FatSecretAppKey == null) {
            if (other.FatSecretAppKey != null) {
                return false;
            }
        } else if (!FatSecretAppKey.equals(other.FatSecretAppKey)) {
            return false;
        }
        if (FatSecretAppSecret == null) {
            if (other.FatSecretAppSecret != null) {
                return false;
            }
        } else if (!FatSecretAppSecret.equals(other.FatSecretAppSecret)) {
            return false;
        }
        if (CaloriemamaToken == null) {
            if (other.CaloriemamaToken != null) {
                return false;
            }
        } else if (!CaloriemamaToken.equals(other.CaloriemamaToken)) {
            return false;
        }
        if (CalorimamaUrl == null) {
            if (other.CalorimamaUrl != null) {
                return false;
            }
        } else if (!CalorimamaUrl.equals(other.CalorimamaUrl)) {
            return false;
        }
        if (ApplogicApiKey == null) {
            if (other.ApplogicApiKey != null) {
                return false;
            }
        } else if (!ApplogicApiKey.equals(other.ApplogicApiKey)) {
            return false;
        }
        if (ApplogicApiUrl == null) {
            if (other.ApplogicApiUrl != null) {
                return false;
            }
        } else if (!ApplogicApiUrl.equals(other.ApplogicApiUrl)) {
            return false;
        }
        if (ApplogicApiFileUrl == null) {
            if (other.ApplogicApiFileUrl != null) {
                return false;
            }
        } else if (!ApplogicApiFileUrl.equals(other.ApplogicApiFileUrl)) {
            return false;
        }
        if (ApplogicApiMQTTUrl == null) {
            if (other.ApplogicApiMQTTUrl != null) {
                return false;
            }
        } else if (!ApplogicApiMQTTUrl.equals(other.ApplogicApiMQTTUrl)) {
            return false;
        }
        if (ApplogicApiMQTTPort == null) {
            if (other.ApplogicApiMQTTPort != null) {
                return false;
            }
        } else if (!ApplogicApiMQTTPort.equals(other.ApplogicApiMQTTPort)) {
            return false;
        }
        // Int fields are compared directly. The first mismatch, in field order, ends the check.
        if (ApplogicEnableAttachment != other.ApplogicEnableAttachment) {
            return false;
        }
        if (BelnovelOrganizationID == null) {
            if (other.BelnovelOrganizationID != null) {
                return false;
            }
        } else if (!BelnovelOrganizationID.equals(other.BelnovelOrganizationID)) {
            return false;
        }
        if (BelnovelUserID == null) {
            if (other.BelnovelUserID != null) {
                return false;
            }
        } else if (!BelnovelUserID.equals(other.BelnovelUserID)) {
            return false;
        }
        if (BelnovelAccessToken == null) {
            if (other.BelnovelAccessToken != null) {
                return false;
            }
        } else if (!BelnovelAccessToken.equals(other.BelnovelAccessToken)) {
            return false;
        }
        if (SmartyStreetAuthID == null) {
            if (other.SmartyStreetAuthID != null) {
                return false;
            }
        } else if (!SmartyStreetAuthID.equals(other.SmartyStreetAuthID)) {
            return false;
        }
        if (SmartyStreetAuthToken == null) {
            if (other.SmartyStreetAuthToken != null) {
                return false;
            }
        } else if (!SmartyStreetAuthToken.equals(other.SmartyStreetAuthToken)) {
            return false;
        }
        if (ValidAddressURL == null) {
            if (other.ValidAddressURL != null) {
                return false;
            }
        } else if (!ValidAddressURL.equals(other.ValidAddressURL)) {
            return false;
        }
        if (AutoAddressURL == null) {
            if (other.AutoAddressURL != null) {
                return false;
            }
        } else if (!AutoAddressURL.equals(other.AutoAddressURL)) {
            return false;
        }
        if (ValidateZipCodeURL == null) {
            if (other.ValidateZipCodeURL != null) {
                return false;
            }
        } else if (!ValidateZipCodeURL.equals(other.ValidateZipCodeURL)) {
            return false;
        }
        if (AddressAutoCompleteMinCharacters != other.AddressAutoCompleteMinCharacters) {
            return false;
        }
        if (TestStripsStarterKitDuration == null) {
            if (other.TestStripsStarterKitDuration != null) {
                return false;
            }
        } else if (!TestStripsStarterKitDuration.equals(other.TestStripsStarterKitDuration)) {
            return false;
        }
        if (TestStripOrderShipmentDurationInDays != other.TestStripOrderShipmentDurationInDays) {
            return false;
        }
		if (ChatBotID == null) {
            if (other.ChatBotID != null) {
				return false;
            }
		} else if (!ChatBotID.equals(other.ChatBotID)) {
            return false;
        }
		if (SendBirdAPIKey == null) {
			if (other.SendBirdAPIKey != null) {
            return false;
        }
		} else if (!SendBirdAPIKey.equals(other.SendBirdAPIKey)) {
            return false;
        }
		if (CommunityForumURL == null) {
			if (other.CommunityForumURL != null) {
				return false;
			}
		} else if (!CommunityForumURL.equals(other.CommunityForumURL)) {
			return false;
		}
        // Reached only when all 28 fields matched. CRUDOperation is never consulted.
        return true;

    }

}
