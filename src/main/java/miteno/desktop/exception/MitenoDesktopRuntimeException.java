/*
 * Unchecked exception that carries another throwable as its cause.
 */
package miteno.desktop.exception;

public class MitenoDesktopRuntimeException extends RuntimeException
{
	public MitenoDesktopRuntimeException( final Throwable cause )
	{
		super( cause );
	}
}
