package com.melnevo.cli.logging;

import java.util.EnumSet;
import java.util.Set;

/** Defines specific logging categories that can be activated with a prefix to the log-level. */
public interface ILoggingCategory {

	/**
	 * If one of the prefixes matches the beginning of a logger name, the logger will be activated for that category.
	 * <p>
	 * If the method returns an empty {@link Set}, the log-level is set for all loggers (not categories).
	 */
	Set<String> getLoggerPrefixes();

	/**
	 * An empty prefix set means the category applies to every logger, which is what makes it
	 * universal.
	 */
	default boolean isUniversal() {
		return getLoggerPrefixes().isEmpty();
	}

	/** Returns all categories of the given enum class except the {@link #isUniversal() universal} ones. */
	static <C extends Enum<C> & ILoggingCategory> EnumSet<C> specificCategories(Class<C> categoriesClass) {
		// Starts from every constant of the enum so the result covers all specific categories, in
		// declaration order.
		EnumSet<C> categories = EnumSet.allOf(categoriesClass);
		categories.removeIf(ILoggingCategory::isUniversal);
		return categories;
	}
}
