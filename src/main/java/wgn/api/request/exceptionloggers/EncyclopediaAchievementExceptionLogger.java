package wgn.api.request.exceptionloggers;

import wgn.api.request.exceptions.ParserException;
import wgn.api.request.exceptions.ResponseException;
import wgn.api.request.exceptions.ServerCodeException;

/**
 * Класс, который обрабатывает все входящие ошибки
 */
public class EncyclopediaAchievementExceptionLogger
extends ExceptionLogger{

	/**
	 * Ошибка сервера в RU: выбрасывается копия исходной ошибки.
	 * 
	 * @param sce ошибка
	 * @throws ServerCodeException всегда
	 */
	@Override
	public void throwServerExceptionRu(ServerCodeException sce)
			throws ServerCodeException{
		
		// The rethrown exception is a new object, so its stack trace starts here rather than where
		// the error was first raised. Callers never get back the same instance they passed in.
		throw new ServerCodeException(sce);
	}

	/**
	 * Ошибка сервера в EU: выбрасывается копия исходной ошибки.
	 * 
	 * @param sce ошибка
	 * @throws ServerCodeException всегда
	 */
	@Override
	public void throwServerExceptionEu(ServerCodeException sce)
			throws ServerCodeException{
		
		throw new ServerCodeException(sce);
	}

	/**
	 * Ошибка сервера в COM: выбрасывается копия исходной ошибки.
	 * 
	 * @param sce ошибка
	 * @throws ServerCodeException всегда
	 */
	@Override
	public void throwServerExceptionCom(ServerCodeException sce)
			throws ServerCodeException{
		
		// The COM handler copies the error in the same way as the other regions, so all five
		// regions behave the same.
		throw new ServerCodeException(sce);
	}

	/**
	 * Ошибка сервера в SEA: выбрасывается копия исходной ошибки.
	 * 
	 * @param sce ошибка
	 * @throws ServerCodeException всегда
	 */
	@Override
	public void throwServerExceptionSea(ServerCodeException sce)
			throws ServerCodeException{
		
		throw new ServerCodeException(sce);
	}

	/**
	 * Ошибка сервера в KR: выбрасывается копия исходной ошибки.
	 * 
	 * @param sce ошибка
	 * @throws ServerCodeException всегда
	 */
	@Override
	public void throwServerExceptionKr(ServerCodeException sce)
			throws ServerCodeException{
		
		throw new ServerCodeException(sce);
	}




	/**
	 * Ошибка разбора в RU: выбрасывается копия исходной ошибки.
	 * 
	 * @param pe ошибка
	 * @throws ParserException всегда
	 */
	@Override
	public void throwJSONExceptionRu(ParserException pe)
			throws ParserException{
		
		// The ParserException copy keeps the original cluster, headers and parent, and rebuilds
		// its message from them. A null pe fails with a NullPointerException before anything is
		// thrown.
		throw new ParserException(pe);
	}

	/**
	 * Ошибка разбора в EU: выбрасывается копия исходной ошибки.
	 * 
	 * @param pe ошибка
	 * @throws ParserException всегда
	 */
	@Override
	public void throwJSONExceptionEu(ParserException pe)
			throws ParserException{
		
		throw new ParserException(pe);
	}

	/**
	 * Ошибка разбора в COM: выбрасывается копия исходной ошибки.
	 * 
	 * @param pe ошибка
	 * @throws ParserException всегда
	 */
	@Override
	public void throwParserExceptionCom(ParserException pe)
			throws ParserException{
		
		// This method is named throwParserExceptionCom while the other regions use
		// throwJSONException. It must keep the name declared in ExceptionLogger for the override
		// to compile.
		throw new ParserException(pe);
	}

	/**
	 * Ошибка разбора в SEA: выбрасывается копия исходной ошибки.
	 * 
	 * @param pe ошибка
	 * @throws ParserException всегда
	 */
	@Override
	public void throwJSONExceptionSea(ParserException pe)
			throws ParserException{
		
		throw new ParserException(pe);
	}

	/**
	 * Ошибка разбора в KR: выбрасывается копия исходной ошибки.
	 * 
	 * @param pe ошибка
	 * @throws ParserException всегда
	 */
	@Override
	public void throwJSONExceptionKr(ParserException pe)
			throws ParserException{
		
		throw new ParserException(pe);
	}




	/**
	 * Ошибка ответа в RU: выбрасывается копия исходной ошибки.
	 * 
	 * @param re ошибка
	 * @throws ResponseException всегда
	 */
	@Override
	public void throwResponseExceptionRu(ResponseException re)
			throws ResponseException{
		
		// Every handler in this class ends by throwing. Code after a call to any of them is never
		// reached on that path.
		throw new ResponseException(re);
	}

	/**
	 * Ошибка ответа в EU: выбрасывается копия исходной ошибки.
	 * 
	 * @param re ошибка
	 * @throws ResponseException всегда
	 */
	@Override
	public void throwResponseExceptionEu(ResponseException re)
			throws ResponseException{
		
		throw new ResponseException(re);
	}

	/**
	 * Ошибка ответа в COM: выбрасывается копия исходной ошибки.
	 * 
	 * @param re ошибка
	 * @throws ResponseException всегда
	 */
	@Override
	public void throwResponseExceptionCom(ResponseException re)
			throws ResponseException{
		
		throw new ResponseException(re);
	}

	/**
	 * Ошибка ответа в SEA: выбрасывается копия исходной ошибки.
	 * 
	 * @param re ошибка
	 * @throws ResponseException всегда
	 */
	@Override
	public void throwResponseExceptionSea(ResponseException re)
			throws ResponseException{
		
		throw new ResponseException(re);
	}

	/**
	 * Ошибка ответа в KR: выбрасывается копия исходной ошибки.
	 * 
	 * @param re ошибка
	 * @throws ResponseException всегда
	 */
	@Override
	public void throwResponseExceptionKr(ResponseException re)
			throws ResponseException{
		
		throw new ResponseException(re);
	}

}
