/*
 * Groups callback interfaces through which views receive address choices, selected addresses,
 * routes, city data, points, driving requests and rerouting types. The outer class has no members
 * of its own and serves only as a namespace for these interfaces.
 */
package md.point.map.listener;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import md.point.map.model.point.RequestCoordinate;
import md.point.map.model.routes.RequestRoutes;
import md.point.map.model.routes.RoutesMap;
import md.point.map.model.search.UniversalPoint;

public class StaticListener {

    public interface OnChooseAddressListener{
        /**
         * method is passed through as is, and the receiver decides what it means.
         */
        void onChooseAddress(Map<String, String> params, String method);
    }

    public interface IAdressSelected{

        void selectAdress(String address);
    }

    /**
     * Both callbacks receive a RequestRoutes: one when a route is ready, the other for an address
     * location.
     */
    public interface IRouterView{

        void routerReady(RequestRoutes routes);

        void onAddressLocation(RequestRoutes routes);
    }

    public interface IRoutesWithMyLocation{

        void routeMyLocation(List<RoutesMap> maps);
    }

    public interface IUpdateView{

        void cityAndRoute(JsonObject routes, String city);

    }

    public interface IPointView{

        void pointListener(UniversalPoint point);
    }

    public interface IDrivingView{

        /**
         * routeType is passed as a plain string and is not checked here.
         */
        void drivingListener(RequestCoordinate requestCoordinate, String routeType);
    }

    public interface OnConfirmRerouting{

        void setRerouting(String type);
    }
}
