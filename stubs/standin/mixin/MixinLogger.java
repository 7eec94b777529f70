// The stand-in's Mixin logger: hands the Mixin library's log lines to SLF4J.
package standin.mixin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

/**
 * Forwards the Mixin library's log calls to an SLF4J logger of the same name; FATAL goes to SLF4J
 * error, because SLF4J has no fatal level.
 */
public class MixinLogger extends LoggerAdapterAbstract {
	private final Logger logger;

	public MixinLogger(String name) {
		super(name);
		this.logger = LoggerFactory.getLogger(name);
	}

	@Override
	public String getType() {
		return "SLF4J";
	}

	@Override
	public void catching(Level level, Throwable t) {
		log(level, "Catching " + t, t);
	}

	@Override
	public void log(Level level, String message, Object... params) {
		switch (level) {
			case FATAL, ERROR -> logger.error(message, params);
			case WARN -> logger.warn(message, params);
			case INFO -> logger.info(message, params);
			case DEBUG -> logger.debug(message, params);
			case TRACE -> logger.trace(message, params);
		}
	}

	@Override
	public void log(Level level, String message, Throwable t) {
		switch (level) {
			case FATAL, ERROR -> logger.error(message, t);
			case WARN -> logger.warn(message, t);
			case INFO -> logger.info(message, t);
			case DEBUG -> logger.debug(message, t);
			case TRACE -> logger.trace(message, t);
		}
	}

	@Override
	public <T extends Throwable> T throwing(T t) {
		logger.debug("Throwing", t);
		return t;
	}
}
