/*
 * Packs a request name and string key-value parameters into a holder and hands it, with a response
 * listener, to the shared RequestDispatcher. Callers chain the ApiParamsBuilder setters and finish
 * with send(). The holder's constructor is private, so the builder is the only way to make one.
 */
package unnamed;

import java.util.HashMap;

public class ApiParams {
    private final String name;
    private final HashMap<String, String> params;

    private ApiParams(String name, HashMap<String, String> params) {
        this.name = name;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the internal map itself, so a caller can change the parameters in place.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    public static class ApiParamsBuilder{

        private String name;
        private HashMap<String, String> params;
        private ResponseListener listener;

        /**
         * The map is created on the first put, so a builder with no put calls sends null params. A
         * repeated key keeps the last value.
         */
        public ApiParamsBuilder put(String key, String value){
            if(params == null){
                params = new HashMap<>();
            }
            params.put(key, value);
            return this;
        }

        public ApiParamsBuilder setName(String name){
            this.name = name;
            return this;
        }

        public ApiParamsBuilder setListener(ResponseListener listener){
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds a new ApiParams around the builder's same map instance, so a later put
         * on this builder also changes what was already sent.
         */
        public void send(){
            RequestDispatcher.getInstance().dispatch(listener, new ApiParams(name, params));
        }
    }
}
