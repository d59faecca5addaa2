/*
 * Log4j2 plugin appender that writes each event to a log file named after the logging thread and,
 * for WARN or more severe events, also to a second "Error" file beside it. The plugin factory
 * checks the configured attributes and builds the appender. append derives both file paths from
 * the thread name. writeLog creates one ImagManager per file on first use, caches it by path and
 * checks rollover before each write. The managers map is only read or changed inside the
 * synchronized writeLog.
 */
package br.com.jaltetix.imag.infra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.appender.rolling.DefaultRolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.RolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.SizeBasedTriggeringPolicy;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginElement;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * Appender padrão para geração de logs.
 */
@Plugin(name = "ImagAppender", category = "Core", elementType = "appender", printObject = true)
public final class ImagAppender extends AbstractAppender {

    private String folder;

    private String size;

    private RolloverStrategy strategy;

    /**
     * One manager per log file, keyed by the full path including ".log", so each thread's normal
     * and Error files get separate managers.
     */
    private Map<String, ImagManager> managers = new HashMap<>();

    protected ImagAppender(String name, Filter filter, PatternLayout layout) {
        super(name, filter, layout);
    }

    /**
     * Used by the factory; no filter is set, so every event passed in reaches append.
     */
    protected ImagAppender(String name, String folder, PatternLayout layout, String size, RolloverStrategy strategy) {
        super(name, null, layout);
        this.folder = folder;
        this.size = size;
        this.strategy = strategy;
    }

    /**
     * Returns null after logging an error when name, folder or size is missing; a missing layout
     * is replaced by the default pattern layout instead.
     */
    @PluginFactory
    public static ImagAppender createAppender(@PluginAttribute("name") String name,
                                              @PluginAttribute("folder") String folder,
                                              @PluginAttribute("size") String size,
                                              @PluginElement("layout") PatternLayout layout,
                                              @PluginElement("strategy") DefaultRolloverStrategy strategy) {
        if (name == null) {
            LOGGER.error("Nenhum nome foi definido para o appender");
            return null;
        }

        if (layout == null) {
            layout = PatternLayout.createDefaultLayout();
        }

        if (folder == null) {
            LOGGER.error("Caminho de exportacao nao definido");
            return null;
        }

        if (size == null) {
            LOGGER.error("Tamanho para quebrar o arquvio nao foi definido");
            return null;
        }

        return new ImagAppender(name, folder, layout, size, strategy);
    }

    public void append(LogEvent event) {
        String threadName = event.getThreadName();
        // The folder is prepended as is, with no separator added: folder "logs/" and thread "P1"
        // give "logs/P1/P1", written to logs/P1/P1.log.
        StringBuilder logName = new StringBuilder(this.folder).append(threadName);

        logName.append("/").append(threadName);
        writeLog(event, logName.toString());

        // WARN, ERROR and FATAL events are written a second time, e.g. to logs/P1/P1Error.log,
        // after the normal write.
        if(event.getLevel().isMoreSpecificThan(Level.WARN)) {
            logName.append("Error");
            writeLog(event, logName.toString());
        }
    }

    /**
     * The whole method is synchronized, so two threads cannot create a manager for the same path
     * at once.
     */
    private synchronized void writeLog(LogEvent event, String logName) {
        String absolutePath = new StringBuilder(logName).append(".log").toString();

        if(!managers.containsKey(absolutePath)) {
            try {
                File file = new File(absolutePath);
                // Creates the per-thread directory; createNewFile leaves an existing file as it
                // is.
                file.getParentFile().mkdirs();
                file.createNewFile();

                // Padrao dos arquivos rotacionados: insere "-%i" antes da extensao ".log"
                String pattern = new StringBuilder(absolutePath).insert(absolutePath.length() - 4, "-%i").toString();
                // For "logs/P1/P1.log" the pattern is "logs/P1/P1-%i.log". The stream opens in
                // append mode and the current file length is passed, so an existing file keeps
                // counting toward the size limit.
                ImagManager manager = new ImagManager(absolutePath, pattern, new FileOutputStream(file, true), true,
                        file.length(), new Date().getTime(), SizeBasedTriggeringPolicy.createPolicy(this.size),
                        this.strategy, "", this.getLayout(), 0);

                strategy.rollover(manager);
                managers.put(absolutePath, manager);

            } catch (IOException e) {
                // The event is dropped for this file and nothing is cached, so the next event for
                // the same path tries to create the manager again.
                LOGGER.error(e);
                return;
            }
        }

        ImagManager imagManager = managers.get(absolutePath);
        // Rollover is checked before the write, so an event that crosses the size limit goes to
        // the new file.
        imagManager.checkRollover(event);
        imagManager.write(event);
    }

}
