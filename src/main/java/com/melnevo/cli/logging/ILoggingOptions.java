package com.melnevo.cli.logging;

import java.util.Set;

/** Defines options for the {@link ExecutionStrategy} to adapt the logging. */
public interface ILoggingOptions<C extends Enum<C> & ILoggingCategory> {

	/** Returns the categories for which we should enable debug logging. */
	Set<C> getDebugCategories();

	/** Returns the categories for which we should enable trace logging. */
	Set<C> getTraceCategories();
}
