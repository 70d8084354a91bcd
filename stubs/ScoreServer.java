/*
 * Stand-in for the game's score server, which is not rebuilt. Started with
 * `java stubs/ScoreServer.java`, it listens on localhost at the port that the jar's Score-Url
 * names, prints each score it receives and answers with a short text built from it.
 */
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class ScoreServer
{
	public static void main(String[] args) throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
		server.createContext("/score", exchange ->
		{
			String query = exchange.getRequestURI().getQuery();
			String score = query!=null && query.startsWith("score=") ? query.substring(6) : "none";
			System.out.println("score received: "+score);
			byte[] reply = ("Your score "+score+" is saved.").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		System.out.println("Score server on http://localhost:8765/score");
	}
}
