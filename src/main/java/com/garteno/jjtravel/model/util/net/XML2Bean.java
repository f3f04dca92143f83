/*
 * Deserializes XML into a bean with XStream. It restricts allowed classes to the app's bean
 * package and registers the target type's annotations so that its element names map to it.
 */
package com.garteno.jjtravel.model.util.net;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.mapper.MapperWrapper;

import java.io.InputStream;

public class XML2Bean {
	/**
	 * A new XStream each call, whose mapper never serializes members declared on Object itself.
	 */
	private XStream getStream() {  
	    return new XStream() {  
	      @Override
	      protected MapperWrapper wrapMapper(MapperWrapper next) {  
	        return new MapperWrapper(next) {  
	          @Override
	          public boolean shouldSerializeMember(Class definedIn, String fieldName) {  
	            return definedIn == Object.class ? false : super.shouldSerializeMember(definedIn, fieldName);  
	          }  
	        };  
	      }   
	    };  
	  }  
	public <T> T getbean(InputStream _in,Class<T> type) throws Exception {  
	    XStream xstream = getStream();  
	    XStream.setupDefaultSecurity(xstream);
	    // "**" admits classes in that package and all its subpackages; every other type is
	    // rejected by the default security setup.
	    xstream.allowTypesByWildcard(new String[] {"com.garteno.jjtravel.model.net.bean.**"});
	    xstream.processAnnotations(type);   
	    
		// The cast to T is unchecked, so a root element mapping to another allowed class fails
		// only when the caller uses the result.
		return (T) xstream.fromXML(_in);
	}  
}
