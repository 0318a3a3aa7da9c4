/*
 * Holds one language under its three names as a value: equality and hashing use only the grammar
 * and cloud codes, so the display name never affects comparisons, lookups or set membership.
 */
package com.ixnotec.dragon.toolkit.language;

/**
 * A language as the embedded grammars name it ("en-US") and as the cloud names it ("eng-USA").
 * Its string form is the grammar language.
 */
public class Language {
    private final String displayName;
    private final String grammarLanguage;
    private final String cloudLanguage;

    public Language(String displayName, String grammarLanguage, String cloudLanguage) {
        this.displayName = displayName;
        this.grammarLanguage = grammarLanguage;
        this.cloudLanguage = cloudLanguage;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getGrammarLanguage() {
        return this.grammarLanguage;
    }

    public String getCloudLanguage() {
        return this.cloudLanguage;
    }

    @Override
    public String toString() {
        return this.grammarLanguage;
    }

    /**
     * Mixes both codes the same way equals compares them, so equal languages hash alike; both
     * codes must be non-null here and in equals.
     */
    @Override
    public final int hashCode() {
        return 31 * this.grammarLanguage.hashCode() + this.cloudLanguage.hashCode();
    }

    /**
     * Final, so no subclass can change this rule; two instances with the same codes but different
     * display names are equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Language)) {
            return false;
        }
        Language other = (Language) obj;
        return this.grammarLanguage.equals(other.grammarLanguage) && this.cloudLanguage.equals(other.cloudLanguage);
    }
}
