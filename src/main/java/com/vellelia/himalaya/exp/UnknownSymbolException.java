package com.vellelia.himalaya.exp;

/**
 * 表达式中含有无法识别的符号
 */
public class UnknownSymbolException extends ParseException {

	private static final long serialVersionUID = 4441440504984413418L;
	
	/**
	 * Public, unlike the constructors of the other ParseException subclasses, so code outside the
	 * package can create it.
	 */
	public UnknownSymbolException(int position) {
		this.position = position;
	}
}
