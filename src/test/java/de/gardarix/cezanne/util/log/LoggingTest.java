/*
 * Checks which logging back-end CezanneServiceLocator hands out for LoggerFactory: the console
 * after a log4j reset, log4j once the root logger has an appender, and java.util.logging when its
 * facility is taken from the service list directly. Locator clears the cached factory so each test
 * sees the log4j set-up it has just made. The after-each hook resets log4j and looks the factory
 * up again, so no appender or factory carries over to the next test. The last test sends a
 * performance entry through PerformanceLogAppender to a collecting appender.
 */
package de.gardarix.cezanne.util.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gardarix.cezanne.service.CezanneServiceLocator;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.LogManager;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The logging back-ends the service locator picks, and performance entries.
 */
class LoggingTest {

    /** Makes the locator look the logger factories up again, after the log4j set-up changed. */
    static class Locator extends CezanneServiceLocator {
        /**
         * Removes the cached factory while holding the lock on entries, then asks getService for a
         * new one that matches the current log4j set-up.
         */
        static LoggerFactory lookUpAgain() {
            synchronized (entries) {
                entries.remove(LoggerFactory.class);
            }
            return getService(LoggerFactory.class);
        }
    }

    /** Keeps the log4j events it receives. */
    static class CollectingAppender extends AppenderSkeleton {
        final List<LoggingEvent> events = new ArrayList<LoggingEvent>();

        @Override
        protected void append(LoggingEvent event) {
            // Reads the location now, while the logging call is still on the stack. log4j works
            // the location out from a stack trace when it is first asked, so a later read would
            // not find the test method as the caller.
            event.getLocationInformation();
            events.add(event);
        }

        @Override
        public void close() {
        }

        @Override
        public boolean requiresLayout() {
            // The appender only stores events and never formats them, so it needs no layout.
            return false;
        }
    }

    @AfterEach
    void reset() {
        // Resetting drops the appenders a test added, and the new lookup lets the next test start
        // from the factory that matches that reset.
        LogManager.resetConfiguration();
        Locator.lookUpAgain();
    }

    @Test
    void consoleByDefault() {
        // Resets log4j here as well, so that no appender configured earlier makes the locator pick
        // log4j.
        LogManager.resetConfiguration();
        assertTrue(Locator.lookUpAgain() instanceof DefaultLoggingFacility);
        Logger logger = Logger.getLogger(LoggingTest.class);
        assertTrue(logger instanceof ConsoleLogger);
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.err is swapped for a buffer that flushes on every write and is restored in
        // finally, so the console logger's output can be searched.
        System.setErr(new PrintStream(out, true));
        try {
            logger.warn(this, "console message");
        } finally {
            System.setErr(err);
        }
        assertTrue(out.toString().contains("console message"));
    }

    @Test
    void log4jWhenConfigured() {
        CollectingAppender appender = new CollectingAppender();
        org.apache.log4j.Logger.getRootLogger().addAppender(appender);
        assertTrue(Locator.lookUpAgain() instanceof Log4jLoggingFacility);
        Logger.getLogger(LoggingTest.class).warn(this, "log4j message");
        assertEquals(1, appender.events.size());
        LoggingEvent event = appender.events.get(0);
        assertEquals("log4j message", event.getMessage());
        // The location must name this test method, not the logging classes the call passes
        // through.
        assertEquals(LoggingTest.class.getName(), event.getLocationInformation().getClassName());
        assertEquals("log4jWhenConfigured", event.getLocationInformation().getMethodName());
    }

    @Test
    void julWhenChosen() {
        List<LoggerFactory> factories = CezanneServiceLocator.getServices(LoggerFactory.class);
        // Takes the last entry of the service list as the java.util.logging facility. The cast
        // fails if that order changes.
        JavaLoggingFacility facility = (JavaLoggingFacility) factories.get(factories.size() - 1);
        List<LogRecord> records = new ArrayList<LogRecord>();
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { records.add(record); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        java.util.logging.Logger jul = java.util.logging.Logger.getLogger(LoggingTest.class.getName());
        // The handler hangs on the JUL logger named after this class. Records reach it only if the
        // facility's logger writes under that name.
        jul.addHandler(handler);
        try {
            facility.getLogger(LoggingTest.class.getName()).warn(this, "jul message");
        } finally {
            jul.removeHandler(handler);
        }
        assertEquals(1, records.size());
        assertEquals("jul message", records.get(0).getMessage());
        // warn maps to Level.WARNING.
        assertEquals(java.util.logging.Level.WARNING, records.get(0).getLevel());
    }

    @Test
    void performanceEntriesReachTheAppender() {
        PerformanceLogAppender performance = new PerformanceLogAppender();
        performance.setEntry(".*LoggingTest.*");
        performance.setHighLevel(org.apache.log4j.Level.WARN);
        CollectingAppender output = new CollectingAppender();
        org.apache.log4j.Logger.getRootLogger().addAppender(performance);
        org.apache.log4j.Logger.getRootLogger().addAppender(output);
        // Looked up again after both appenders are in place, so that log4j is chosen.
        Locator.lookUpAgain();
        // The performance log is stopped at once. The collecting appender must then receive
        // exactly one PerformanceEvent with the message paint, at WARN, the high level set above.
        Logger.getLogger(LoggingTest.class).getPerformanceLog(this, "paint").stop();
        assertEquals(1, output.events.size());
        LoggingEvent event = output.events.get(0);
        assertTrue(event instanceof Log4jLogger.PerformanceEvent);
        assertEquals("paint", event.getMessage());
        assertSame(org.apache.log4j.Level.WARN, event.getLevel());
        assertEquals("performanceEntriesReachTheAppender", event.getLocationInformation().getMethodName());
    }
}
