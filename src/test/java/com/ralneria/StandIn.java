package com.ralneria;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat server stand-in (stubs/server) in a process of its own, with its console.
 */
public final class StandIn implements Closeable {

    private final Process process;
    private final Writer console;
    private final List<String> output = new CopyOnWriteArrayList<>();
    private int typed;

    public StandIn() throws IOException {
        // Merging stderr into stdout lets the reader thread see error lines too. The command is
        // split on single spaces, so no argument may contain one.
        process = new ProcessBuilder(System.getProperty("chatserver.command").split(" ")).redirectErrorStream(true).start();
        console = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        // Kills the process if the JVM exits without close being called.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    output.add(line);
                    System.out.println("[stand-in] " + line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        // A daemon thread does not keep the JVM alive after the tests end.
        reader.setDaemon(true);
        reader.start();
        await("ready on");
    }

    /**
     * Types a line on the stand-in's console, as the person playing the visitors does.
     */
    public void type(String line) throws IOException {
        // With 12 lines already printed, answer then scans from index 12, so an older line holding
        // the same text cannot be mistaken for the answer.
        typed = output.size();
        console.write(line + "\n");
        console.flush();
    }

    /**
     * Waits for the stand-in's answer to the last line typed that holds the text, and returns it.
     */
    public String answer(String text) {
        return await(text, typed);
    }

    public boolean saw(String text) {
        return line(text, 0) != null;
    }

    public void await(String text) {
        await(text, 0);
    }

    private String line(String text, int from) {
        for (String line : output.subList(from, output.size())) {
            if (line.contains(text)) {
                return line;
            }
        }
        return null;
    }

    private String await(String text, int from) {
        // Polls every 20 ms for up to 20 seconds, and fails at once if the process has died,
        // putting all output into the error.
        long end = System.currentTimeMillis() + 20000;
        while (line(text, from) == null) {
            if (System.currentTimeMillis() > end || !process.isAlive()) {
                throw new AssertionError("the stand-in did not say \"" + text + "\": " + output);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return line(text, from);
    }

    @Override
    public void close() {
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
