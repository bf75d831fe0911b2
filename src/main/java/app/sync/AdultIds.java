/*
 * Aliases the locked category ids. Both fields name one shared HashSet, so an id added through
 * either one shows through both.
 */
package app.sync;

import java.util.Set;

/**
 * The ids of adult categories, found by name while categories load. They are the PIN-locked ids,
 * so this is the same set as {@link HiddenCategories#ids}.
 */
public final class AdultIds {

    public static final Set<String> categoryIds = HiddenCategories.ids;
}
