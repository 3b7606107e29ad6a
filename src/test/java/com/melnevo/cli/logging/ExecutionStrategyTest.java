/*
 * Runs Example with a StringWriter as the command line's error writer and asserts on the captured
 * text: with no options only the version line and warnings appear, and --debug and --trace raise
 * just the categories they name.
 */
package com.melnevo.cli.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

import picocli.CommandLine;

/** Runs the {@link Example} through the {@link ExecutionStrategy} as its main does. */
class ExecutionStrategyTest {

	/**
	 * Each call builds a new Example and CommandLine, so option values of one run don't carry into
	 * the next; an exit code other than zero fails the test.
	 */
	private static String run(String... args) {
		Example example = new Example();
		StringWriter err = new StringWriter();
		CommandLine commandLine = new CommandLine(example).setExecutionStrategy(new ExecutionStrategy<>(example));
		commandLine.setErr(new PrintWriter(err));
		assertEquals(0, commandLine.execute(args));
		return err.toString();
	}

	@Test
	void logsVersionAndWarningsOnly() {
		String out = run();
		assertTrue(out.startsWith("INFO #PICOCLI_LOGGER_CONTEXT - example 1.0"), out);
		assertTrue(out.contains("WARN example.storage.Store - warn line"), out);
		assertTrue(out.contains("WARN example.network.Client - warn line"), out);
		assertFalse(out.contains("DEBUG") || out.contains("TRACE"), out);
	}

	@Test
	void enablesDebugAndTraceCategories() {
		String out = run("--debug", "STORAGE", "--trace", "NETWORK");
		assertTrue(out.contains("DEBUG example.storage.Store"), out);
		// STORAGE was only debugged, so its trace line must stay hidden while NETWORK's trace line
		// appears.
		assertFalse(out.contains("TRACE example.storage"), out);
		assertTrue(out.contains("TRACE example.network.Client"), out);
	}

	@Test
	void universalCategoryEnablesAll() {
		String out = run("--debug", "ALL");
		assertTrue(out.contains("DEBUG example.storage.Store"), out);
		assertTrue(out.contains("DEBUG example.network.Client"), out);
		assertFalse(out.contains("TRACE"), out);
	}
}
