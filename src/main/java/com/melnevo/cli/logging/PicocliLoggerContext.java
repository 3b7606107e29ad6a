package com.melnevo.cli.logging;

import java.util.Collection;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilderFactory;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;
import org.apache.logging.log4j.core.layout.PatternLayout;

import picocli.CommandLine;

/** Log4j 2 configuration that writes to the error writer of a {@link CommandLine} and enables logging categories. */
class PicocliLoggerContext {

	private final LoggerContext loggerContext;

	private PicocliLoggerContext(LoggerContext loggerContext) {
		this.loggerContext = loggerContext;
	}

	/** Replaces the current configuration, so no level of an earlier run stays. */
	static PicocliLoggerContext connect(CommandLine commandLine) {
		ConfigurationBuilder<BuiltConfiguration> builder = ConfigurationBuilderFactory.newConfigurationBuilder();
		// Loggers outside any category show only warnings and errors.
		builder.add(builder.newRootLogger(Level.WARN));
		// INFO lets this logger's messages through while the root stays at WARN; being additive,
		// they reach the root's appender.
		builder.add(builder.newLogger("#PICOCLI_LOGGER_CONTEXT", Level.INFO));
		Configuration configuration = builder.build(false);
		// initializing rebuilds the loggers from the builder's nodes, which would drop an appender added before
		configuration.initialize();
		Appender appender = WriterAppender.newBuilder()
				.setName("picocli")
				.setTarget(commandLine.getErr())
				.setLayout(PatternLayout.newBuilder().withPattern("%level %logger - %msg%n").build())
				.build();
		configuration.addAppender(appender);
		// The reference has no level or filter, so every event that reaches the root is written.
		configuration.getRootLogger().addAppender(appender, null, null);
		LoggerContext loggerContext = LoggerContext.getContext(false);
		loggerContext.setConfiguration(configuration);
		return new PicocliLoggerContext(loggerContext);
	}

	void enableDebugCategories(Collection<? extends ILoggingCategory> categories) {
		setLevel(categories, Level.DEBUG);
	}

	void enableTraceCategories(Collection<? extends ILoggingCategory> categories) {
		setLevel(categories, Level.TRACE);
	}

	/**
	 * A category with no prefixes changes no logger. Calls for the same prefix overwrite each
	 * other, so the last level set wins: trace after debug leaves TRACE.
	 */
	private void setLevel(Collection<? extends ILoggingCategory> categories, Level level) {
		Configuration configuration = loggerContext.getConfiguration();
		for (ILoggingCategory category : categories) {
			for (String prefix : category.getLoggerPrefixes()) {
				// addLogger keeps an existing config (trace after debug); additive, so events reach the root appender
				configuration.addLogger(prefix, new LoggerConfig(prefix, level, true));
				// Needed when the prefix already had a config, because addLogger leaves that
				// config at its old level.
				configuration.getLoggers().get(prefix).setLevel(level);
			}
		}
		// Pushes the changed configs to loggers already obtained; without it they keep their old
		// levels.
		loggerContext.updateLoggers();
	}
}
