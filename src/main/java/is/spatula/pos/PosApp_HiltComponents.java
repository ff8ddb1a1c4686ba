/*
 * Defines the dependency-injection component tree as nested abstract classes, plus small modules
 * that tie each child component to its parent. SingletonC is the root and reaches
 * ActivityRetainedC and ServiceC through two builder modules. ActivityRetainedC reaches ActivityC
 * and ViewModelC, ActivityC reaches FragmentC and ViewC, and FragmentC reaches ViewWithFragmentC.
 * Each component implements entry-point interfaces that let framework classes pull bindings or
 * child builders out of it, and its scope annotation ties scoped instances to that component's
 * lifetime. No component declares fields of its own.
 */
package is.spatula.pos;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import is.spatula.pos.core.di.PrinterEntryPoint;
import is.spatula.pos.core.network.NetworkModule;
import is.spatula.pos.feature.cashier.CartStoreHolder_HiltModules;
import is.spatula.pos.feature.cashier.CashierUiViewModel_HiltModules;
import is.spatula.pos.feature.cashier.CheckoutViewModel_HiltModules;
import is.spatula.pos.feature.cashier.CustomerLookupViewModel_HiltModules;
import is.spatula.pos.feature.cashier.MenuViewModel_HiltModules;
import is.spatula.pos.feature.history.HistoryViewModel_HiltModules;
import is.spatula.pos.feature.orders.OrdersViewModel_HiltModules;
import is.spatula.pos.feature.pairing.PairingViewModel_HiltModules;
import is.spatula.pos.feature.report.ReportViewModel_HiltModules;
import is.spatula.pos.feature.settings.GiftCardViewModel_HiltModules;
import is.spatula.pos.feature.settings.NoSaleViewModel_HiltModules;
import is.spatula.pos.feature.settings.PrintersViewModel_HiltModules;
import is.spatula.pos.feature.settings.SettingsDepsHolder_HiltModules;
import is.spatula.pos.feature.settings.ShiftViewModel_HiltModules;
import is.spatula.pos.feature.settings.UnpairViewModel_HiltModules;
import is.spatula.pos.feature.tables.TablesViewModel_HiltModules;
import is.spatula.pos.navigation.AuthGateViewModel_HiltModules;
import is.spatula.pos.navigation.LockViewModel_HiltModules;
import is.spatula.pos.navigation.PrintEventsViewModel_HiltModules;

import javax.inject.Singleton;

/**
 * A container of nested component types.
 */
public final class PosApp_HiltComponents {
  /**
   * The private constructor keeps this a pure namespace: only the nested types are used, never an
   * instance of the container.
   */
  private PosApp_HiltComponents() {
  }

  /**
   * A component whose lifetime is the life of the application.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements PosApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, PrinterEntryPoint,
      SingletonComponent, GeneratedComponent {
  }

  /**
   * A component whose lifetime is the life of the service.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent {
    /**
     * ServiceC lists no modules and installs no child builder module, so it is a leaf that
     * resolves its dependencies through its parent SingletonC or through injectable constructors.
     * Callers reach this builder only as a ServiceComponentBuilder, through the binding in
     * ServiceCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the activity retained.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          AuthGateViewModel_HiltModules.KeyModule.class,
          CartStoreHolder_HiltModules.KeyModule.class,
          CashierUiViewModel_HiltModules.KeyModule.class,
          CheckoutViewModel_HiltModules.KeyModule.class,
          CustomerLookupViewModel_HiltModules.KeyModule.class,
          GiftCardViewModel_HiltModules.KeyModule.class,
          HistoryViewModel_HiltModules.KeyModule.class,
          LockViewModel_HiltModules.KeyModule.class,
          MenuViewModel_HiltModules.KeyModule.class,
          NoSaleViewModel_HiltModules.KeyModule.class,
          OrdersViewModel_HiltModules.KeyModule.class,
          PairingViewModel_HiltModules.KeyModule.class,
          PrintEventsViewModel_HiltModules.KeyModule.class,
          PrintersViewModel_HiltModules.KeyModule.class,
          ReportViewModel_HiltModules.KeyModule.class,
          SettingsDepsHolder_HiltModules.KeyModule.class,
          ShiftViewModel_HiltModules.KeyModule.class,
          TablesViewModel_HiltModules.KeyModule.class,
          UnpairViewModel_HiltModules.KeyModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // ActivityRetainedC outlives activity recreation. It carries the KeyModule of every listed
    // ViewModel and holder class, and these supply the keys HiltViewModelFactory checks to decide
    // whether a requested class is built by injection. The matching BindsModule lives in
    // ViewModelC, so a new ViewModel needs an entry in both lists; both lists now name the same 19
    // classes. It also reaches ActivityC and ViewModelC and adds the lifecycle and
    // SavedStateHandle modules.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the activity.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements ActivityComponent,
      MainActivity_GeneratedInjector,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      GeneratedComponent {
    // ActivityC injects MainActivity through MainActivity_GeneratedInjector, and its
    // default-factory entry points give an activity the factory that routes injected ViewModels
    // into ViewModelC. Views attached directly to an activity get ViewC, while views inside
    // fragments go through FragmentC.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the fragment.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * FragmentC exposes the fragment default-factory entry point, so fragments get the same
     * injection-aware ViewModel factory; its only child is ViewWithFragmentC.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the view.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the view with an associated fragment.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * A subcomponent sees all of its ancestors' bindings, so fragment, activity, retained and
     * singleton bindings are all visible here.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the ViewModel.
   */
  @Subcomponent(
      modules = {
          AuthGateViewModel_HiltModules.BindsModule.class,
          CartStoreHolder_HiltModules.BindsModule.class,
          CashierUiViewModel_HiltModules.BindsModule.class,
          CheckoutViewModel_HiltModules.BindsModule.class,
          CustomerLookupViewModel_HiltModules.BindsModule.class,
          GiftCardViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HistoryViewModel_HiltModules.BindsModule.class,
          LockViewModel_HiltModules.BindsModule.class,
          MenuViewModel_HiltModules.BindsModule.class,
          NoSaleViewModel_HiltModules.BindsModule.class,
          OrdersViewModel_HiltModules.BindsModule.class,
          PairingViewModel_HiltModules.BindsModule.class,
          PrintEventsViewModel_HiltModules.BindsModule.class,
          PrintersViewModel_HiltModules.BindsModule.class,
          ReportViewModel_HiltModules.BindsModule.class,
          SettingsDepsHolder_HiltModules.BindsModule.class,
          ShiftViewModel_HiltModules.BindsModule.class,
          TablesViewModel_HiltModules.BindsModule.class,
          UnpairViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // HiltViewModelFactory builds one ViewModelC per injected ViewModel through this builder. Its
    // BindsModules put each listed ViewModel into the map that the factory reads through
    // ViewModelFactoriesEntryPoint. Its parent is ActivityRetainedC, so ViewModels cannot depend
    // on activity- or fragment-scoped bindings.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Installing this module in SingletonC is what makes ServiceC its child; without it,
   * ServiceComponentBuilder has no binding and services cannot be injected.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    /**
     * Aliases ServiceComponentBuilder to ServiceC.Builder, so the ServiceComponentManager entry
     * point on SingletonC hands out this builder without naming the concrete type.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Also installed in SingletonC; the retained-component builder entry point on the root asks for
   * ActivityRetainedComponentBuilder, which the binding below resolves.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each ActivityC built through it sees the retained bindings,
   * including the ViewModel keys.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in ActivityC; FragmentComponentManager obtains FragmentComponentBuilder through the
   * entry point that ActivityC implements.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC beside the fragment builder module, which gives views hosted directly
   * by an activity their own component.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed only in FragmentC, so a ViewWithFragmentC always has a fragment component as its
   * parent.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC rather than ActivityC, so ViewModel components hang off the
   * retained component.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    /**
     * The binding HiltViewModelFactory uses to start a fresh ViewModelC for each ViewModel it
     * creates.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }
}
