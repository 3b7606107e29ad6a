/*
 * Defines a picocli command whose --debug and --trace options collect logging categories, each
 * mapped to logger name prefixes, and whose run logs a trace, debug and warn line under one
 * storage and one network logger. The main method executes it through ExecutionStrategy, passing
 * the same instance that supplies the category sets.
 */
package com.melnevo.cli.logging;

import java.util.EnumSet;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import picocli.CommandLine;
import picocli.CommandLine.Command;
import picocli.CommandLine.Option;

/** Example program that runs through the {@link ExecutionStrategy}. */
@Command(name = "example", version = "example 1.0")
public class Example implements Runnable, ILoggingOptions<Example.Category> {

	/** The logging categories of the example; {@code ALL} is the universal one. */
	enum Category implements ILoggingCategory {
		/**
		 * ALL passes no prefixes, so its set is empty, while STORAGE and NETWORK each hold the one
		 * prefix that matches a logger name used in run.
		 */
		ALL, STORAGE("example.storage"), NETWORK("example.network");

		private final Set<String> loggerPrefixes;

		Category(String... loggerPrefixes) {
			this.loggerPrefixes = Set.of(loggerPrefixes);
		}

		@Override
		public Set<String> getLoggerPrefixes() {
			return loggerPrefixes;
		}
	}

	/**
	 * With split on commas one option can name several categories, as in --debug STORAGE,NETWORK;
	 * without the option the empty EnumSet is returned.
	 */
	@Option(names = "--debug", split = ",", description = "Categories to debug: ${COMPLETION-CANDIDATES}")
	private Set<Category> debugCategories = EnumSet.noneOf(Category.class);

	@Option(names = "--trace", split = ",", description = "Categories to trace: ${COMPLETION-CANDIDATES}")
	private Set<Category> traceCategories = EnumSet.noneOf(Category.class);

	@Override
	public Set<Category> getDebugCategories() {
		return debugCategories;
	}

	@Override
	public Set<Category> getTraceCategories() {
		return traceCategories;
	}

	@Override
	public void run() {
		for (String name : new String[] { "example.storage.Store", "example.network.Client" }) {
			Logger logger = LogManager.getLogger(name);
			logger.trace("trace line");
			logger.debug("debug line");
			logger.warn("warn line");
		}
	}

	public static void main(String[] args) {
		Example example = new Example();
		System.exit(new CommandLine(example).setExecutionStrategy(new ExecutionStrategy<>(example)).execute(args));
	}
}
