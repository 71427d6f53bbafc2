package com.cyvovex.app;

import com.cyvovex.newsservice.NewsServer;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Serves a copy of stubs/newsservice/data through the news service stand-in, set as the JVM's
 * HTTP proxy, and runs the app's AsyncTasks on the calling thread.
 */
public class NewsServiceRule extends ExternalResource {

	public File data;
	private NewsServer server;

	@Override
	protected void before() throws IOException {
		Path source = new File("stubs/newsservice/data").toPath();
		data = Files.createTempDirectory("newsdata").toFile();
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = data.toPath().resolve(source.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
					Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		server = new NewsServer(data);
		server.useAsProxy();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Override
	protected void after() {
		server.stop();
		try (Stream<Path> files = Files.walk(data.toPath())) {
			files.sorted(java.util.Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	/** Replaces text in the served data file. */
	public void edit(String from, String to) throws IOException {
		Path file = new File(data, "news.json").toPath();
		String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		write(text.replace(from, to));
	}

	/** Serves the given text as the data file. */
	public void write(String text) throws IOException {
		Files.write(new File(data, "news.json").toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
