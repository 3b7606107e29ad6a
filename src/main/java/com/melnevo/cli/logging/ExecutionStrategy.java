package com.melnevo.cli.logging;

import java.util.Collection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import picocli.CommandLine;

/** {@link CommandLine.IExecutionStrategy} for picocli that configures logging. */
public class ExecutionStrategy<C extends Enum<C> & ILoggingCategory> extends CommandLine.RunLast {

	private final ILoggingOptions<C> loggingOptions;

	public ExecutionStrategy(ILoggingOptions<C> loggingOptions) {
		this.loggingOptions = loggingOptions;
	}

	@Override
	public int execute(CommandLine.ParseResult parseResult) throws CommandLine.ExecutionException {
		CommandLine.Model.CommandSpec spec = parseResult.commandSpec();
		// Logging must be configured before the version is logged and before the command runs, so
		// that both already use the requested debug and trace categories.
		configureLoggerContext(spec, loggingOptions);
		logVersion(spec.version());
		return super.execute(parseResult);
	}

	private void configureLoggerContext(CommandLine.Model.CommandSpec spec, ILoggingOptions<C> loggingOptions) {
		PicocliLoggerContext context = PicocliLoggerContext.connect(spec.commandLine());
		context.enableDebugCategories(expandAllCategory(loggingOptions.getDebugCategories()));
		context.enableTraceCategories(expandAllCategory(loggingOptions.getTraceCategories()));
	}

	/**
	 * If the given {@code loggingCategories} contain the {@link ILoggingCategory#isUniversal() universal category}
	 * the returned collection contains all but the universal category.
	 * <p>
	 * If the universal category is not part, the given {@code loggingCategories} are returned.
	 */
	private Collection<C> expandAllCategory(Collection<C> loggingCategories) {
		// A single universal entry is enough to expand the whole set; any specific categories
		// given next to it are subsumed by the expansion.
		boolean universal = loggingCategories.stream().anyMatch(ILoggingCategory::isUniversal);
		if (universal) {
			// This is only reached when at least one element matched, so the collection is never
			// empty here and the orElseThrow cannot fire.
			Class<C> categoryClass = determineEnumClass(loggingCategories);
			return ILoggingCategory.specificCategories(categoryClass);
		}
		return loggingCategories;
	}

	private Class<C> determineEnumClass(Collection<C> loggingCategories) {
		// we have to determine the enum class on runtime as generics are erased on runtime
		// take any element, determine the enum class from it
		C element = loggingCategories.stream().findAny().orElseThrow(IllegalArgumentException::new);
		// getDeclaringClass rather than getClass, because an enum constant with its own body is an
		// anonymous subclass and would not work with EnumSet.allOf.
		return element.getDeclaringClass();
	}

	private static void logVersion(String... versionLines) {
		// the PicocliLoggerContext is bound to the logger with the name #PICOCLI_LOGGER_CONTEXT
		Logger versionLogger = LogManager.getLogger("#PICOCLI_LOGGER_CONTEXT");
		for (String line : versionLines) {
			versionLogger.info(line);
		}
	}
}
