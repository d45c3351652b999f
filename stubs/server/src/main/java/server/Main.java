/*
 * Replacement server (a stand-in for the app's backend API, used on this machine only): the program.
 * `main` listens on localhost, port 8090 or the one given; tests call start(0) for a free port.
 */
package server;

import java.io.IOException;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Replacement server listening on " + server.baseUrl());
    }

    /** Starts the server on localhost; port 0 picks a free port. Stop it with stop(). */
    public static ReplacementServer start(int port) throws IOException {
        return ReplacementServer.start(Data.load(), port);
    }
}
