/*
 * Writes property changes as numbered, tab-separated lines, taking what to record and where to
 * send it from the style sheet root's log options. Every log call first runs refresh, which
 * reapplies the mode (state 0 to 3) and the destination (target 0 to 2) when either option
 * changes. The state then filters the change, and write sends the line built by format to the
 * logger, standard output or an appended file. The seen and pending sets and the line counter
 * belong to the instance and carry over between calls.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.log.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;

public class LogSink
{
  protected static final Logger logger = Logger.getLogger(LogSink.class);
  protected static final DecimalFormat numberFormat;

  protected CezanneStyleSheet session;
  protected String mode;
  /**
   * Set by setMode: 0 logs nothing, 1 logs every change, and 2 and 3 log only null assignments to
   * String properties.
   */
  protected int state;
  protected String fileName;
  /**
   * Set by setFile: 0 is the class logger, 1 is standard output, 2 is the file writer.
   */
  protected int target;
  protected Writer writer;
  /**
   * String properties already written under states 2 and 3; each is written at most once until the
   * mode changes.
   */
  protected Set<Object> seen;
  /**
   * Used only by state 3: properties that have had one null assignment and are waiting for a
   * second one.
   */
  protected Set<Object> pending;

  protected int count;

  public LogSink(CezanneStyleSheet session)
  {
    this.session = session;
    this.state = 0;
    this.target = 0;
    this.seen = new HashSet<Object>();
    this.pending = new HashSet<Object>();
  }

  /**
   * Without the debug flag, each case returns before the next. Example in state 3: the first null
   * assignment to a property only marks it pending, the second writes it and moves it to seen, and
   * later ones are ignored.
   */
  public void log(Object prop, Object newValue)
  {
    boolean debug = ReflectiveBinding.enabled;
    refresh();
    switch (state)
    {
    case 0:
      if (!debug)
      {
        return;
      }
    case 1:
      write(prop, newValue);
      if (!debug)
      {
        return;
      }
    case 2:
      if (!(prop instanceof String) || !(newValue == null) || this.seen.contains(prop))
      {
        return;
      }
      this.seen.add(prop);
      write(prop, newValue);
      if (!debug)
      {
        return;
      }
    case 3:
      if (!(prop instanceof String) || !(newValue == null) || this.seen.contains(prop))
      {
        return;
      }
      else if (!this.pending.contains(prop))
      {
        this.pending.add(prop);
        if (!debug)
        {
          return;
        }
      }
      this.pending.remove(prop);
      this.seen.add(prop);
      write(prop, newValue);
    }
  }

  protected void refresh()
  {
    String newMode = this.session.getRoot().getOptions().getLogMode();
    // The options are compared by reference, so an equal but distinct String still counts as a
    // change and clears seen and pending.
    if (newMode != this.mode)
    {
      setMode(newMode);
    }
    String newFile = this.session.getRoot().getOptions().getLogFile();
    if (newFile != this.fileName)
    {
      setFile(newFile);
    }
  }

  protected void setMode(String mode)
  {
    boolean debug = ReflectiveBinding.enabled;
    this.mode = mode;
    // Mode names match case-insensitively and null means state 0. Each match clears both sets, so
    // filtering starts over.
    if (this.mode == null || this.mode.equalsIgnoreCase(strings[4]))
    {
      this.state = 0;
      if (!debug)
      {
        this.seen.clear();
        this.pending.clear();
        return;
      }
    }
    if (this.mode.equalsIgnoreCase(strings[8]))
    {
      this.state = 1;
      if (!debug)
      {
        this.seen.clear();
        this.pending.clear();
        return;
      }
    }
    if (this.mode.equalsIgnoreCase(strings[5]))
    {
      this.state = 2;
      if (!debug)
      {
        this.seen.clear();
        this.pending.clear();
        return;
      }
    }
    if (this.mode.equalsIgnoreCase(strings[7]))
    {
      this.state = 3;
      if (!debug)
      {
        this.seen.clear();
        this.pending.clear();
        return;
      }
    }
    // An unrecognized mode gets a warning and falls back to logging nothing.
    logger.warn(this, strings[6] + this.mode + strings[3]);
    this.state = 0;
    this.seen.clear();
    this.pending.clear();
  }

  protected void setFile(String fileName)
  {
    boolean debug = ReflectiveBinding.enabled;
    this.fileName = fileName;
    // Any open file is closed before the new target is chosen; a failed close is only logged, and
    // the writer is dropped anyway.
    if (this.writer != null)
    {
      try
      {
        this.writer.close();
      }
      catch (IOException xcp)
      {
        logger.warn(this, strings[15], xcp);
      }
      this.writer = null;
    }

    if (this.fileName == null || this.fileName.equalsIgnoreCase(strings[9]))
    {
      this.target = 0;
      if (!debug)
      {
        return;
      }
    }
    if (this.fileName.equalsIgnoreCase(strings[14]))
    {
      this.target = 1;
      if (!debug)
      {
        return;
      }
    }
    // The prefix is tested on the upper-cased name, but the path is cut from the original so its
    // case is kept. The file is opened for appending and marked with a newline and two separator
    // lines.
    if (this.fileName.toUpperCase().startsWith(strings[11]))
    {
      this.target = 2;
      File file = new File(this.fileName.substring(strings[11].length()));
      try
      {
        this.writer = new BufferedWriter(new FileWriter(file, true));
        this.writer.write("\n");
        this.writer.write(strings[10]);
        this.writer.write(strings[10]);
        this.writer.flush();
      }
      catch (IOException xcp)
      {
        // If the file can't be opened, output falls back to the logger.
        logger.warn(this, strings[13] + file + strings[3], xcp);
        this.writer = null;
        this.target = 0;
      }
      if (!debug)
      {
        return;
      }
    }
    logger.warn(this, strings[12] + this.fileName + strings[3]);
    this.target = 0;
  }

  protected void write(Object property, Object value)
  {
    boolean debug = ReflectiveBinding.enabled;
    String line = format(property, value);
    switch (this.target)
    {
    case 0:
      logger.info(this, line);
      if (!debug)
      {
        return;
      }
    case 1:
      System.out.println(line);
      if (!debug)
      {
        return;
      }
    // With no open writer the line is dropped. Each line is flushed at once, and I/O errors are
    // logged rather than thrown.
    case 2:
      if (this.writer == null)
      {
        return;
      }
      else
      {
        try
        {
          this.writer.write(line);
          this.writer.write("\n");
          this.writer.flush();
        }
        catch (IOException xcp)
        {
          logger.warn(this, strings[2], xcp);
        }
        return;
      }
    }
  }

  protected String format(Object property, Object newValue)
  {
    boolean format = ReflectiveBinding.enabled;
    StringBuffer result = new StringBuffer();
    // The counter advances for every line, so numbering runs across all destinations. Fields are
    // the number, a fixed label, the property, then the value and its class name; a null value
    // gets a placeholder and ends the line.
    result.append(numberFormat.format(this.count++));
    result.append("\t");
    result.append(strings[0]);
    result.append("\t");
    if (property == null)
    {
      result.append(strings[1]);
      if (format)
      {
        CezanneProperty.debugMode = (!CezanneProperty.debugMode);
        result.append(property.toString());
      }
    }
    else
    {
      result.append(property.toString());
    }
    result.append("\t");
    if (newValue == null)
    {
      result.append(strings[1]);
      if (!format)
      {
        return result.toString();
      }
    }
    result.append(newValue.toString());
    result.append("\t");
    result.append("");
    result.append(newValue.getClass().getName());
    result.append("");
    return result.toString();
  }

  private static final String strings[];

  static
  {
    // Encoded strings, each character XOR-ed with the repeating key below.
    String[] encoded = new String[]
    {
      "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", ""
    };
    char[] key = { 17, 59, 101, 50, 50 };
    strings = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
        chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
      }
      strings[index] = new String(chars).intern();
    }
    // The number pattern comes from the table built above, so it must be created after that loop.
    numberFormat = new DecimalFormat(strings[16]);
  }
}
