/*
 * Declares an empty public class in the tvtogo package, with no members.
 */
package com.midarix.optimum2.tvtogo;

public class FetchCategoryListTvGo{
}
